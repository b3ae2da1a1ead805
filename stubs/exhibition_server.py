"""Stand-in for the exhibition's data, password and image servers.

Used for running and testing the app here: it answers the app's form-encoded POSTs to
/android/mapic_2013_json.php and /android/password_request.php from stubs/data.json, and serves
the placeholder pictures in stubs/images for every other GET. It also works as an HTTP proxy
target (absolute URLs in the request line), so a JVM started with -Dhttp.proxyHost/-Dhttp.proxyPort
pointing here gets its image downloads answered too.

    python3 stubs/exhibition_server.py [--port N] [--data FILE]

Prints "listening on http://127.0.0.1:PORT" once ready (port 0 picks a free port).
Only the Python 3 standard library is used.
"""
import argparse
import codecs
import json
import mimetypes
import os
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES = os.path.join(HERE, "images")
TIME_FORMAT = "%Y-%m-%d %H:%M:%S"
# Table numbers sent by DataFromServer.getDataFromTable -> key in data.json.
TABLES = {"1": "companies", "2": "persons", "3": "stands", "4": "events", "5": "phone_groups",
          "6": "phones", "7": "partners", "8": "news", "9": "ads"}


class ExhibitionHandler(BaseHTTPRequestHandler):
    server_version = "ExhibitionStub/1.0"

    # ---- helpers -------------------------------------------------------------------------
    def _path(self):
        # Works for "/a/b" and for a proxy's "http://host/a/b".
        return urlsplit(self.path).path or "/"

    def _send(self, status, body, content_type="text/plain; charset=utf-8"):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def _form(self):
        """Form fields of the body (and of the query string), decoded with the request charset."""
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length > 0 else b""
        charset = "utf-8"
        for part in (self.headers.get("Content-Type") or "").split(";")[1:]:
            key, _, value = part.strip().partition("=")
            if key.lower() == "charset" and value:
                charset = value.strip('"')
        try:
            codecs.lookup(charset)
        except LookupError:
            charset = "utf-8"
        fields = parse_qs(urlsplit(self.path).query, keep_blank_values=True)
        fields.update(parse_qs(body.decode(charset, "replace"), keep_blank_values=True,
                               encoding=charset))
        return {k: v[0] for k, v in fields.items()}

    # ---- endpoints -------------------------------------------------------------------------
    def do_POST(self):
        path, form = self._path(), self._form()
        if path == "/android/mapic_2013_json.php":
            self.table(form)
        elif path == "/android/password_request.php":
            self.password_request(form)
        else:
            self._send(404, "not found\n")

    def table(self, form):
        if "table" not in form or "update_param" not in form:
            return self._send(400, "table and update_param are required\n")
        since = form["update_param"].strip()
        if since:  # the app sends "" only if it has no stored time: then everything is new
            try:
                since = datetime.strptime(since, TIME_FORMAT).strftime(TIME_FORMAT)
            except ValueError:
                return self._send(400, "update_param must look like 2013-01-31 23:59:59\n")
        rows = self.server.data.get(TABLES.get(form["table"].strip(), ""), [])
        # The fixed-width time format sorts as text in time order.
        out = [{k: "" if v is None else str(v) for k, v in row.items() if k != "changed"}
               for row in rows if row.get("changed", "") > since]
        self._send(200, json.dumps(out, ensure_ascii=False), "application/json; charset=utf-8")

    def password_request(self, form):
        email = form.get("email", "").strip().lower()
        company = form.get("company", "").strip().lower()
        data = self.server.data
        companies = {c["member_company_id"] for c in data.get("companies", [])
                     if company and company in (c["company_name"].strip().lower(),
                                                c["company_name_alt"].strip().lower())}
        for person in data.get("persons", []):
            if email and person["email"].strip().lower() == email \
                    and person["member_company_id"] in companies:
                line = "%s %s" % (person["email"], person["android_pass"])
                with self.server.lock:
                    self.server.sent_passwords.append(line)
                print("password sent: " + line, flush=True)
                return self._send(200, "ok")
        self._send(200, "fail")

    def do_GET(self):
        path = self._path()
        if path == "/sent_passwords":
            with self.server.lock:
                text = "".join(line + "\n" for line in self.server.sent_passwords)
            return self._send(200, text)
        # Any other path: the picture named by its last segment.
        name = unquote(path.rsplit("/", 1)[-1])
        file = os.path.join(IMAGES, name)
        if name != os.path.basename(name) or name.startswith(".") or not os.path.isfile(file):
            return self._send(404, "not found\n")
        with open(file, "rb") as f:
            body = f.read()
        self._send(200, body, mimetypes.guess_type(name)[0] or "application/octet-stream")

    do_HEAD = do_GET

    def log_message(self, fmt, *args):
        sys.stderr.write("[stub] %s %s\n" % (self.address_string(), fmt % args))


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=0, help="port on 127.0.0.1 (0 = any free)")
    parser.add_argument("--data", default=os.path.join(HERE, "data.json"), help="exhibition data")
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), ExhibitionHandler)
    server.daemon_threads = True
    with open(args.data, encoding="utf-8") as f:
        server.data = json.load(f)
    server.sent_passwords, server.lock = [], threading.Lock()
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
