#!/usr/bin/env python3
"""Resolves the Android libraries the way Gradle would (highest version wins, every
artifact listed flat) and prints the <dependency> entries for pom.xml.

Usage: tools/resolve-deps.py tools/deps-roots.txt > target/deps.xml
Roots file: one group:artifact:version a line ('#' starts a comment); a version ending in ! is pinned,
the others are the lowest wanted."""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo1.maven.org/maven2/"
CACHE = os.path.expanduser("~/.cache/pom-cache")
NS = {"m": "http://maven.apache.org/POM/4.0.0"}
SKIP = {("org.robolectric", "android-all")}  # and the pre-androidx support groups, which androidx replaces


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return open(local, "rb").read() or None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    try:
        data = urllib.request.urlopen(REPO + path, timeout=60).read()
    except Exception:
        data = b""
    open(local, "wb").write(data)
    return data or None


def exists(path):
    marker = os.path.join(CACHE, path + ".exists")
    if os.path.exists(marker):
        return open(marker).read() == "1"
    try:
        urllib.request.urlopen(urllib.request.Request(REPO + path, method="HEAD"), timeout=60)
        ok = True
    except Exception:
        ok = False
    os.makedirs(os.path.dirname(marker), exist_ok=True)
    open(marker, "w").write("1" if ok else "0")
    return ok


def gapath(g, a, v, ext):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]


POMS = {}


def pom(g, a, v):
    key = (g, a, v)
    if key in POMS:
        return POMS[key]
    data = fetch(gapath(g, a, v, "pom"))
    info = None
    if data:
        root = ET.fromstring(data)
        t = lambda e, n: (e.findtext("m:" + n, namespaces=NS) or "").strip()
        props, managed = {}, {}
        parent = root.find("m:parent", NS)
        if parent is not None:
            p = pom(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
            if p:
                props.update(p["props"]); managed.update(p["managed"])
        props.update({"project.version": v, "project.groupId": g, "pom.version": v})
        pe = root.find("m:properties", NS)
        if pe is not None:
            for c in pe:
                props[c.tag.split("}")[1]] = (c.text or "").strip()
        sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        for d in root.findall("m:dependencyManagement/m:dependencies/m:dependency", NS):
            if t(d, "scope") == "import":
                b = pom(sub(t(d, "groupId")), sub(t(d, "artifactId")), sub(t(d, "version")))
                if b:
                    managed.update(b["managed"])
            else:
                managed[(sub(t(d, "groupId")), sub(t(d, "artifactId")))] = sub(t(d, "version"))
        deps = []
        for d in root.findall("m:dependencies/m:dependency", NS):
            if t(d, "scope") in ("test", "provided", "system") or t(d, "optional") == "true":
                continue
            dg, da = sub(t(d, "groupId")), sub(t(d, "artifactId"))
            dv = sub(t(d, "version")) or managed.get((dg, da), "")
            dv = dv.strip("[]()").split(",")[0]
            if dv and "${" not in dv:
                deps.append((dg, da, dv))
        info = {"packaging": t(root, "packaging") or "jar", "deps": deps, "props": props, "managed": managed}
    POMS[key] = info
    return info


def served(g, a, v):
    """The version the registry serves for v: v itself, else the next higher stable one."""
    if fetch(gapath(g, a, v, "pom")):
        return v
    meta = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml") or b""
    versions = re.findall(r"<version>([^<]+)</version>", meta.decode())
    stable = [x for x in versions if not re.search(r"[a-zA-Z]", x)] or versions
    higher = sorted((x for x in stable if vkey(x) > vkey(v)), key=vkey)
    pick = higher[0] if higher else (sorted(stable, key=vkey)[-1] if stable else None)
    if pick:
        print(f"<!-- {g}:{a}:{v} not served, took {pick} -->", file=sys.stderr)
    return pick


def main():
    roots = []
    for line in open(sys.argv[1]):
        line = line.split("#")[0].strip()
        if line:
            roots.append(tuple(line.rstrip("!").split(":")) + (line.endswith("!"),))
    pinned = {(g, a): v for g, a, v, pin in roots if pin}
    roots = [r[:3] for r in roots]
    chosen = {}
    work = list(roots)
    while work:
        g, a, v = work.pop()
        if (g, a) in SKIP or g.startswith(("com.android.support", "android.arch.")):
            continue
        if (g, a) in pinned and v != pinned[(g, a)]:
            v = pinned[(g, a)]
        old = chosen.get((g, a))
        if old and vkey(old) >= vkey(v):
            continue
        v = served(g, a, v) or v
        if old and vkey(old) >= vkey(v):
            continue
        chosen[(g, a)] = v
        p = pom(g, a, v)
        if p is None:
            print(f"<!-- no pom: {g}:{a}:{v} -->", file=sys.stderr)
            continue
        work.extend(p["deps"])
    out = []
    for (g, a), v in sorted(chosen.items()):
        p = POMS.get((g, a, v))
        if p is None or p["packaging"] == "pom":
            continue
        if exists(gapath(g, a, v, "aar")):
            typ = "aar"
        elif exists(gapath(g, a, v, "jar")):
            typ = "jar"
        else:
            continue
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   + (f"<type>aar</type>" if typ == "aar" else "")
                   + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    print("\n".join(out))


main()
