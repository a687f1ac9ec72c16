#!/usr/bin/env python3
"""Drops from each src/main/res/values/zz_*.xml the entries that another values file already defines
(zz_ files hold what a part needed and main lacked when the part was written)."""
import glob, re

ENTRY = re.compile(r'\n?[ \t]*<(string|plurals|color|dimen|integer|bool|array|string-array|integer-array|item|style|attr|declare-styleable)\b[^>]*\bname="([^"]+)"(?:[^>]*/>|.*?</\1>)', re.S)
files = sorted(glob.glob("src/main/res/values/*.xml"))
kind = lambda t, s: "array" if t.endswith("array") else t
defined = {}
for f in files:
    if not f.split("/")[-1].startswith("zz_"):
        for t, n in ENTRY.findall(open(f).read()):
            defined[(kind(t, ""), n)] = f
for f in files:
    if not f.split("/")[-1].startswith("zz_"):
        continue
    s = open(f).read()
    def drop(m):
        key = (kind(m.group(1), ""), m.group(2))
        if key in defined:
            return ""
        defined[key] = f
        return m.group(0)
    t = ENTRY.sub(drop, s)
    if t != s:
        open(f, "w").write(t)
        print("deduped", f)
