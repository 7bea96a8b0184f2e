"""Stand-in for the delivery-slot API server that the SDK calls (a small working replacement, not the real service).

Serves /api/v1 on localhost and keeps locations and orders in memory; every answer is computed from
what it has received. Usage: python3 stubs/api_server.py [port] [--key K] [--capacity N]
[--threshold N] [--max-capacity N]
"""
import argparse
import json
import re
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

BASE = "/api/v1"
locations = []
orders = {}


class BadRequest(Exception):
    pass


def parse_time(value):
    try:
        moment = datetime.fromisoformat(value)
    except (TypeError, ValueError):
        raise BadRequest("timeRange needs ISO-8601 date-times")
    return moment if moment.tzinfo else moment.replace(tzinfo=timezone.utc)


def required(body, *keys):
    value = body
    for key in keys:
        value = value.get(key) if isinstance(value, dict) else None
    if value is None or value == "":
        raise BadRequest(".".join(keys) + " is required")
    return value


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, payload=None):
        data = b"" if payload is None else json.dumps(payload).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def body(self):
        try:
            return json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        except ValueError:
            raise BadRequest("the body is not JSON")

    def handle_request(self):
        if self.headers.get("X-API-ID") != options.key:
            return self.answer(401, {"message": "Invalid API key"})
        path = self.path[len(BASE):] if self.path.startswith(BASE + "/") else None
        order = re.fullmatch(r"/orders/([^/]+)", path or "")
        try:
            if self.command == "POST" and path == "/locations":
                return self.send_location(self.body())
            if self.command == "POST" and path == "/time-windows/generate":
                return self.generate(self.body())
            if self.command == "PUT" and order:
                return self.confirm(order.group(1), self.body())
            if self.command == "DELETE" and order:
                return self.cancel(order.group(1))
        except BadRequest as error:
            return self.answer(400, {"message": str(error)})
        self.answer(404, {"message": "No route for " + self.command + " " + self.path})

    do_GET = do_POST = do_PUT = do_DELETE = handle_request

    def send_location(self, body):
        required(body, "address")
        required(body, "postalCode")
        locations.append(body)
        self.answer(201)

    def confirm(self, number, body):
        postal_code = required(body, "location", "postalCode")
        start = parse_time(required(body, "timeRange", "startTime"))
        parse_time(required(body, "timeRange", "endTime"))
        orders[number] = {"postalCode": str(postal_code), "start": start, "weight": body.get("weight", 0)}
        self.answer(200)

    def cancel(self, number):
        if orders.pop(number, None) is None:
            return self.answer(404, {"message": "Order " + number + " not found"})
        self.answer(204)

    def generate(self, body):
        postal_code = str(required(body, "location", "postalCode"))
        start = parse_time(required(body, "timeRange", "startTime"))
        end = parse_time(required(body, "timeRange", "endTime"))
        if end <= start:
            raise BadRequest("timeRange.endTime must be after startTime")
        weight = body.get("weight", 0)
        windows = []
        while start < end:
            window_end = min(start + timedelta(hours=1), end)
            used = sum(o["weight"] for o in orders.values()
                       if o["postalCode"] == postal_code and start <= o["start"] < window_end)
            windows.append({
                "id": postal_code + "-" + start.isoformat(),
                "name": start.strftime("%H:%M") + "-" + window_end.strftime("%H:%M"),
                "shiftId": "shift-" + start.date().isoformat(),
                "timeRange": {"startTime": start.isoformat(), "endTime": window_end.isoformat()},
                "state": "closed" if used + weight > options.capacity else "open",
                "usedCapacity": used,
                "totalCapacity": options.capacity,
                "postalCodes": [postal_code],
                "orderCapacityThreshold": options.threshold,
                "orderMaxCapacity": options.max_capacity,
            })
            start = window_end
        self.answer(200, windows)


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("port", nargs="?", type=int, default=8080)
    parser.add_argument("--key", default="demo-key")
    parser.add_argument("--capacity", type=int, default=10)
    parser.add_argument("--threshold", type=int, default=3)
    parser.add_argument("--max-capacity", type=int, default=5)
    options = parser.parse_args()
    print("API stand-in on http://localhost:%d%s, key %s" % (options.port, BASE, options.key), flush=True)
    ThreadingHTTPServer(("localhost", options.port), Handler).serve_forever()
