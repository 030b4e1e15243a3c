"""A plain stand-in for the purifier's own Wi-Fi access point (the device side of the binding).

The app (bind/MonitoringiHelper, bind/StaticVars) opens a TCP connection to <its Wi-Fi address>.1:5555
and sends '#'-ended frames; each answer goes back as one write on the same connection:
    *P0,<deviceid>,<phone>#            log in  -> *P0,<result>,<phone>,<deviceid>#
    *P1,<ssid>,<password>,<phone>#     Wi-Fi   -> *P1,<result>,<phone>,<deviceid>#
result 1 = accepted; 0 = refused (another device id, or Wi-Fi sent before a good log-in on that
connection). The Wi-Fi name and password received are printed.

Run: python3 stubs/ap_server.py <deviceid> [--port 5555]      (listens on 127.0.0.1)
"""
import argparse
import socketserver


def log(text):
    print(text, flush=True)


class Handler(socketserver.BaseRequestHandler):
    def handle(self):
        log("connected: %s:%d" % self.client_address)
        data, logged_in = b"", False
        while True:
            chunk = self.request.recv(1024)
            if not chunk:
                break
            data += chunk
            while b"#" in data:
                raw, data = data.split(b"#", 1)
                frame = raw.decode("utf-8", "replace")
                frame = frame[frame.find("*"):] if "*" in frame else frame
                log("received: %s#" % frame)
                f = frame.split(",")
                if f[0] == "*P0" and len(f) >= 3:
                    logged_in = f[1] == DEVICE_ID
                    answer = "*P0,%d,%s,%s#" % (logged_in, f[2], DEVICE_ID)
                elif f[0] == "*P1" and len(f) >= 4:
                    ssid, password = f[1], ",".join(f[2:-1])
                    log("Wi-Fi name: %s  password: %s  (%s)" % (ssid, password, "accepted" if logged_in else "refused, not logged in"))
                    answer = "*P1,%d,%s,%s#" % (logged_in, f[-1], DEVICE_ID)
                else:
                    continue
                self.request.sendall(answer.encode("utf-8"))
                log("answered: %s" % answer)
        log("closed: %s:%d" % self.client_address)


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="stand-in for the purifier's access point")
    parser.add_argument("deviceid", help="this purifier's device id (the app's scanned code)")
    parser.add_argument("--port", type=int, default=5555)
    args = parser.parse_args()
    DEVICE_ID = args.deviceid
    server = Server(("127.0.0.1", args.port), Handler)
    log("access point stand-in for device %s on 127.0.0.1:%d" % (DEVICE_ID, args.port))
    server.serve_forever()
