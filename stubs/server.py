#!/usr/bin/env python3
"""Stand-in for the shop's server at Config.BASE_URL, which can't be had here.

A small HTTP server (python3 standard library only) answering the four calls the app makes under
/modules/appcalls/: shopsettings, postcode, latlng and startorder. Each answer is computed from the
request and data.json beside this file, which holds one chain of stores and some addresses.

Run: python3 stubs/server.py PORT   (listens on 127.0.0.1)
"""
import json
import math
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
NEARBY_MILES = 5
PRIVATE = ("DeliveryAreas", "Courses")  # kept by the server, not sent with the settings


def is_true(value):
    return str(value).strip().lower() in ("1", "true")


def takes_orders(store):
    return is_true(store.get("OFL")) or is_true(store.get("AllowOrders"))


def find_store(licence):
    return next((s for s in DATA["Stores"] if s["Shop_Licence"] == licence), None)


def outward_code(post_code):
    post_code = post_code.strip().upper()
    if " " in post_code:
        return post_code.split()[0]
    return post_code[:-3] if len(post_code) > 4 else post_code


def miles(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2)
    return 3958.8 * 2 * math.asin(math.sqrt(a))


def shop_settings(query):
    # One chain is served, whatever app licence is asked.
    return {"Stores": [{k: v for k, v in s.items() if k not in PRIVATE} for s in DATA["Stores"]]}


def post_code(query):
    area = outward_code(query.get("pcode", ""))
    matches = [s for s in DATA["Stores"] if area in s["DeliveryAreas"]]
    if not matches:
        return {"Success": "0", "Error": "No shop delivers to this post code."}
    # A store that takes orders is preferred; a closed one is still named so the app can say so.
    matches.sort(key=lambda s: not takes_orders(s))
    return {"Success": "1", "Licence": matches[0]["Shop_Licence"]}


def lat_lng(query):
    try:
        lat, lng = (float(x) for x in query.get("latlng", "").split(","))
    except ValueError:
        return {"Success": "0", "Error": "Bad position."}
    near = sorted((miles(lat, lng, a["Lat"], a["Lng"]), a) for a in DATA["Addresses"])
    return {"Success": "1", "Addresses": [{"Display": a["Display"], "PostCode": a["PostCode"]}
                                          for d, a in near if d <= NEARBY_MILES]}


def start_order(query):
    store = find_store(query.get("licence", ""))
    if store is None:
        return {"Success": "0", "Error": "Unknown shop."}
    if not takes_orders(store):
        return {"Success": "0", "Error": "This shop is not taking orders at the moment."}
    return {"Success": "1", "Token": secrets.token_hex(16), "Courses": store["Courses"]}


CALLS = {"shopsettings": shop_settings, "postcode": post_code, "latlng": lat_lng, "startorder": start_order}


class Handler(BaseHTTPRequestHandler):
    def answer(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        call = CALLS.get(query.get("call")) if url.path.rstrip("/") == "/modules/appcalls" else None
        if call is None:
            self.send_error(404)
            return
        body = json.dumps(call(query)).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST = answer


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
