"""A plain stand-in for the purifiers' cloud service used by this project.

The app posts a JSON object to http://127.0.0.1:8090/<method> (string resource server_url) and reads
a JSON answer: success (request understood), isvalid (1 done, 0 refused), msg, plus the method's
fields, named as the app's entity fields. State (users, purifiers, shares, timers, reminders,
avatars, feedback) lives in memory; nothing is seeded: log in, then bind purifiers (firstBinding).
Readings are plain functions of the purifier's state. GET /pic/<userid>.jpg serves uploaded
avatars, GET /feedback/<userid> the feedback that user sent.

Run: python3 stubs/cloud_server.py [port]      (default 8090, listens on 127.0.0.1 only)
"""
import base64
import datetime
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

# Purifier modes (ModelWindControl cycles 1,2,3,7,8,9): id -> cname, ename, datacode
MODES = {1: ("自动", "AUTO", "1"), 2: ("静音", "SILENT", "16"), 3: ("中档", "MIDDLE", "32"),
         7: ("高效", "HIGHSPEED", "48"), 8: ("智能", "INTELLIGENCE", "80"), 9: ("除湿", "DARY", "96")}
FILTERS = (("前置滤网", 90), ("HEPA微粒高效率滤网", 180), ("活性炭气味滤网", 360))  # name, days of life
PM_OUT = 75  # outdoor PM2.5 of every city
PORT = 8090
HELP = [{"title": "如何添加净化器？", "content": "在侧边菜单选择添加设备，扫描净化器上的二维码，按提示连接净化器的Wi-Fi并填写家里的Wi-Fi名称和密码。"},
        {"title": "如何共享净化器？", "content": "在净化器页面点击共享，让家人用手机扫描二维码，您确认后家人即可使用。"},
        {"title": "滤网多久更换一次？", "content": "前置滤网约90天，HEPA滤网约180天，活性炭滤网约360天；剩余时间可在滤网信息中查看。"}]
SERVICE = {"telephone": "400-000-0000", "fax": "0571-00000000", "adress": "杭州市西湖区示例路1号",
           "weChatNum": "qingfengjingjie", "sinaWeibo": "@清风净界"}

lock = threading.Lock()
S = {}


def reset():
    S.clear()
    S.update(users={}, phones={}, codes={}, devices={}, pending=set(), feedback=[], seq=10000)


def next_id():
    S["seq"] += 1
    return str(S["seq"])


class Refused(Exception):
    pass


def q_user(q, key="userid"):
    u = S["users"].get(str(q.get(key)))
    if u is None:
        raise Refused("用户不存在")
    return u


def users_of(d):
    return [d["owner"]] + list(d["shares"].values())


def q_device(q, u):
    d = S["devices"].get(str(q.get("deviceid")))
    if d is None or u["userid"] not in users_of(d):
        raise Refused("设备不存在")
    return d


def q_owned(q, u):
    d = q_device(q, u)
    if d["owner"] != u["userid"]:
        raise Refused("只有设备主人可以操作")
    return d


def devices_of(u):
    return [d for d in S["devices"].values() if u["userid"] in users_of(d)]


def quality(pm):
    # codes as MonitorInfo's comment: 0-50 -> 3, 50-100 -> 2, 100-150 -> 1, 150-300 -> 4, 300+ -> 5
    return "3" if pm <= 50 else "2" if pm <= 100 else "1" if pm <= 150 else "4" if pm <= 300 else "5"


def filters(d):
    used = (datetime.date.today() - d["bound"].date()).days
    rows = []
    for name, life in FILTERS:
        remain = max(0, life - used)
        progress = remain * 100 // life
        state = "请更换" if remain == 0 else "即将到期" if progress < 20 else "正常"
        rows.append({"strainername": name, "buytime": d["bound"].strftime("%Y-%m-%d"), "lifetime": "%d天" % life,
                     "remaintime": "%d天" % remain, "progress": progress, "strainestatus": state})
    return rows


def monitor(d):
    """The purifier as MonitorInfo: readings follow power, wind speed, humidify and heat."""
    on = d["ifpower"]
    pm = max(12, PM_OUT - 12 * d["windspeed"]) if on else PM_OUT
    worst = min(filters(d), key=lambda r: r["progress"])
    return {"deviceid": d["deviceid"], "devicename": d["devicename"], "city": d["city"], "temperature": "26",
            "windspeed": d["windspeed"], "pm2_5": str(PM_OUT), "pmoutdoor": str(PM_OUT), "pmindoor": str(pm),
            "inquality": quality(pm), "outquality": quality(PM_OUT), "ifhum": 1 if d["ifhum"] else 2,
            "ifpower": 1 if on else 2, "ifheat": 1 if d["ifheat"] else 2, "humidity": "45",
            "currmodel": d["currmodel"], "sdindoor": str(40 + (15 if on and d["ifhum"] else 0)),
            "wdindoor": str(24 + (2 if on and d["ifheat"] else 0)), "rbangle": d["rbangle"],
            "cleanquantity": str(d["windspeed"] * 60 if on else 0), "circulate": d["circulate"],
            "cname": MODES.get(d["currmodel"], ("",))[0], "weatherid": 1, "direction": d["direction"],
            "strainerstate": worst["strainestatus"], "strainerprogress": worst["progress"],
            "isautomatic": d["isautomatic"]}


def number(v, default=0):
    """Leading digits of a value: 3, "3" and "3小时" all give 3."""
    s = str(v).strip()
    n = len(s) - len(s.lstrip("0123456789"))
    return int(s[:n]) if n else default


# ---- the methods: each takes the request object and returns the answer's own fields ----

def getValidCode(q):
    phone = str(q.get("phonenum", "")).strip()
    if not phone:
        raise Refused("手机号不能为空")
    code = str(1000 + (len(S["codes"]) * 7919 + number(phone[-4:], 0) * 31 + 2357) % 9000)
    S["codes"][phone] = code
    return {"validcode": code}


def isLogin(q):
    phone = str(q.get("phonenum", "")).strip()
    if not phone or S["codes"].get(phone) != str(q.get("validcode", "")).strip():
        raise Refused("验证码错误")
    uid = S["phones"].get(phone)
    if uid is None:
        uid = next_id()
        S["phones"][phone] = uid
        S["users"][uid] = {"userid": uid, "phonenum": phone, "nickname": phone, "address": "", "headpicture": "",
                           "pic": None, "picver": 0, "remind": {"voice": 1, "shake": 1, "acceptance": 1}}
    u = S["users"][uid]
    u["channelid"] = q.get("channelid")
    return {"userid": uid, "headpicture": u["headpicture"], "nickname": u["nickname"]}


def getHomeData(q):
    u = q_user(q)
    return {"deviceList": [monitor(d) for d in devices_of(u)], "headpicture": u["headpicture"],
            "nickname": u["nickname"]}


def getDeviceInfo(q):
    return monitor(q_device(q, q_user(q)))


def getDeviceList(q):
    return {"datalist": [monitor(d) for d in devices_of(q_user(q))]}


def allIfPower(q):
    for d in devices_of(q_user(q)):
        d["ifpower"] = number(q.get("ifpower")) == 1
    return {}


def setter(key, convert):
    def method(q):
        q_device(q, q_user(q))[key] = convert(q.get(key))
        return {}
    return method


ifPower = setter("ifpower", lambda v: number(v) == 1)
ifHum = setter("ifhum", lambda v: number(v) == 1)
ifHeat = setter("ifheat", lambda v: number(v) == 1)
windControl = setter("windspeed", number)
changeModel = setter("currmodel", number)
changeCirculate = setter("circulate", lambda v: str(number(v, 1)))
windowControl = setter("rbangle", str)


def windowUpdown(q):
    d = q_device(q, q_user(q))
    d["direction"] = number(q.get("updown"), 1)
    return {}


def getStrainer(q):
    return {"datalist": filters(q_device(q, q_user(q)))}


def deviceInfo(q):
    d = q_device(q, q_user(q))
    return {"deviceid": d["deviceid"], "devicename": d["devicename"],
            "createtime": d["bound"].strftime("%Y-%m-%d %H:%M:%S")}


def updateDeviceName(q):
    d = q_device(q, q_user(q))
    name = str(q.get("devicename") or "").strip()
    if not name:
        raise Refused("设备名称不能为空")
    d["devicename"] = name
    return {}


def toAuthorization(q):
    d = q_owned(q, q_user(q))
    return {"datalist": [{"userdeviceid": k, "nickname": S["users"][v]["nickname"]} for k, v in d["shares"].items()]}


def relieveAuthorization(q):
    d = q_owned(q, q_user(q))
    if d["shares"].pop(str(q.get("userdeviceid")), None) is None:
        raise Refused("该授权不存在")
    return {}


def removeBind(q):
    u = q_user(q)
    d = q_device(q, u)
    if d["owner"] == u["userid"]:
        del S["devices"][d["deviceid"]]
        S["pending"] = {p for p in S["pending"] if p[0] != d["deviceid"]}
    else:
        d["shares"] = {k: v for k, v in d["shares"].items() if v != u["userid"]}
    return {}


def firstBinding(q):
    u = q_user(q)
    did = str(q.get("deviceid") or "").strip()
    if not did:
        raise Refused("设备编号不能为空")
    d = S["devices"].get(did)
    if d is not None and d["owner"] != u["userid"]:
        raise Refused("该设备已被其他用户绑定")
    if d is None:
        d = S["devices"][did] = {"deviceid": did, "devicename": "净化器" + did[-4:], "owner": u["userid"],
                                 "shares": {}, "bound": datetime.datetime.now().replace(microsecond=0),
                                 "ifpower": False, "windspeed": 1, "currmodel": 1, "ifhum": False, "ifheat": False,
                                 "circulate": "1", "rbangle": "30", "direction": 1,
                                 "isautomatic": 0, "timers": [], "repeatweek": ""}
    d["city"] = q.get("cityname") or ""
    return {}


def addDeviceByQRcode(q):
    """The scanner (by phonenum) asks to use the purifier of the owner (userid, read from the QR code)."""
    owner = q_user(q)
    d = q_owned(q, owner)
    uid = S["phones"].get(str(q.get("phonenum")))
    if uid is None:
        raise Refused("用户不存在")
    if uid in users_of(d):
        raise Refused("您已经可以使用该设备")
    S["pending"].add((d["deviceid"], uid))
    return {"userid": uid, "deviceid": d["deviceid"]}


def confirmAddDevice(q):
    """The owner (userid) lets the scanner (authoruserid) use the purifier."""
    d = q_owned(q, q_user(q))
    uid = str(q.get("authoruserid"))
    if (d["deviceid"], uid) not in S["pending"]:
        raise Refused("没有该用户的添加请求")
    S["pending"].discard((d["deviceid"], uid))
    d["shares"][next_id()] = uid
    return {}


def onclicktiming(q):
    """TimerFilterInfo: the modes (typeid 10), hours (typeid 11) and start times a timer may take."""
    d = q_device(q, q_user(q))
    models = [{"Typeid": 10, "Dataid": k, "ifactive": int(k == d["currmodel"]), "ename": v[1], "cname": v[0],
               "Datacode": v[2]} for k, v in MODES.items()]
    hours = [{"Typeid": 11, "Dataid": h, "ifactive": int(h == 1), "ename": "", "cname": "%d小时" % h,
              "Datacode": str(h)} for h in range(1, 6)]
    t = datetime.date.today()
    times = [{"time": "%d-%d-%d %s" % (t.year, t.month, t.day, hm)} for hm in ("7:00", "8:00", "12:00", "18:00", "22:00")]
    return {"models": models, "hours": hours, "times": times, "currmodel": str(models[0]["Dataid"]),
            "hour": str(hours[0]["Dataid"]), "starttime": times[0]["time"]}


def insertCurrmodel(q):
    d = q_device(q, q_user(q))
    if not q.get("starttime"):
        raise Refused("请选择开始时间")
    d["timers"].append({"id": int(next_id()), "model": number(q.get("currmodel"), 1),
                        "startTime": str(q.get("starttime")), "hour": number(q.get("hour"), 1)})
    return {}


def timingInfo(q):
    d = q_device(q, q_user(q))
    return {"models": d["timers"], "repeatweek": d["repeatweek"], "isautomatic": str(d["isautomatic"])}


def ifTimingModel(q):
    q_device(q, q_user(q))["isautomatic"] = 1 if str(q.get("isautomatic")) == "1" else 0
    return {}


def repeatWeek(q):
    q_device(q, q_user(q))["repeatweek"] = str(q.get("repeatweek") or "")
    return {}


def deleteTiming(q):
    d = q_device(q, q_user(q))
    kept = [t for t in d["timers"] if str(t["id"]) != str(q.get("timingid"))]
    if len(kept) == len(d["timers"]):
        raise Refused("该定时不存在")
    d["timers"] = kept
    return {}


def getMyInformation(q):
    u = q_user(q)
    return {"data": {k: u[k] for k in ("headpicture", "phonenum", "address", "nickname")}}


def updateNickName(q):
    u = q_user(q)
    name = str(q.get("nickname") or "").strip()
    if not name:
        raise Refused("昵称不能为空")
    u["nickname"] = name
    return {}


def updateAddress(q):
    q_user(q)["address"] = str(q.get("address") or "")
    return {}


def updateHeadPicture(q):
    u = q_user(q)
    try:
        pic = base64.b64decode(str(q.get("headpicture") or ""))
    except ValueError:
        pic = b""
    if not pic:
        raise Refused("头像上传失败")
    u["pic"], u["picver"] = pic, u["picver"] + 1
    u["headpicture"] = "http://127.0.0.1:%d/pic/%s.jpg?v=%d" % (PORT, u["userid"], u["picver"])
    return {"url": u["headpicture"]}


def getRemind(q):
    u = q_user(q)
    return dict(u["remind"], id=int(u["userid"]))


def updateRemind(q):
    u = q_user(q)
    for k in ("voice", "shake", "acceptance"):
        u["remind"][k] = number(q.get(k), u["remind"][k])
    return {}


def getHelp(q):
    q_user(q)
    return {"datalist": HELP}


def getSaleService(q):
    q_user(q)
    return dict(SERVICE)


def feedback(q):
    q_user(q)
    if not str(q.get("content") or "").strip():
        raise Refused("反馈内容不能为空")
    S["feedback"].append({k: q.get(k) for k in ("userid", "phonenum", "title", "content", "name", "contact")})
    return {}


METHODS = {n: f for n, f in globals().items() if n in (
    "getValidCode isLogin getHomeData getDeviceInfo getDeviceList allIfPower ifPower windControl changeModel ifHum "
    "ifHeat changeCirculate windowControl windowUpdown getStrainer deviceInfo updateDeviceName toAuthorization "
    "relieveAuthorization removeBind firstBinding addDeviceByQRcode confirmAddDevice onclicktiming insertCurrmodel "
    "timingInfo ifTimingModel repeatWeek deleteTiming getMyInformation updateNickName updateAddress "
    "updateHeadPicture getRemind updateRemind getHelp getSaleService feedback").split()}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        print("%s %s" % (self.address_string(), fmt % args), flush=True)

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = self.path.split("?")[0]
        if path.startswith("/feedback/"):  # the feedback a user sent, for checking what arrived
            with lock:
                sent = [f for f in S["feedback"] if str(f["userid"]) == path[len("/feedback/"):]]
            return self.send(200, json.dumps(sent).encode("utf-8"), "application/json; charset=utf-8")
        u = S["users"].get(path[len("/pic/"):-len(".jpg")]) if path.startswith("/pic/") and path.endswith(".jpg") else None
        if u is None or not u["pic"]:
            self.send(404, b"not found", "text/plain")
        else:
            self.send(200, u["pic"], "image/jpeg")

    def do_POST(self):
        name = self.path.split("?")[0].strip("/")
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        with lock:
            if name not in METHODS:
                answer = {"success": False, "isvalid": 0, "msg": "未知的方法"}
            else:
                try:
                    q = json.loads(raw.decode("utf-8") or "{}")
                    answer = dict(METHODS[name](q), success=True, isvalid=1, msg="操作成功")
                except Refused as e:
                    answer = {"success": True, "isvalid": 0, "msg": str(e)}
                except (ValueError, AttributeError):
                    answer = {"success": False, "isvalid": 0, "msg": "请求格式错误"}
        self.send(200, json.dumps(answer).encode("utf-8"), "application/json; charset=utf-8")


if __name__ == "__main__":
    PORT = int(sys.argv[1]) if len(sys.argv) > 1 else PORT
    reset()
    print("cloud stand-in on http://127.0.0.1:%d/" % PORT, flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
