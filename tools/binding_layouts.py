#!/usr/bin/env python3
"""Writes the layout of each named view-binding class from what its bind() looks up.

Run from the project's root:  python3 tools/binding_layouts.py FragmentMapBinding [...]
Each binding's layout (R.layout.x in its inflate) goes to src/main/res/layout/x.xml: the root of
the type getRoot() returns (a <merge> where inflate takes a parent and attaches), with the root's
id where a field is the root itself, and one view per lookup, of the field's type and the looked-up
id; a field bound through another binding's bind() becomes an <include> of that binding's layout.
Views carry no text, strings, dimens or styles; they stack top to bottom so that they show.
A custom view class must compile before its binding's layout is written (it is named in the XML).
"""
import os
import re
import subprocess
import sys

SRC = "src/main/java/com/garmin/android/apps/explore/databinding"
OUT = "src/main/res/layout"
HELPERS = {"Guideline", "Group", "Barrier"}
IMAGES = {"AppCompatImageView", "ImageView", "AppCompatImageButton", "ImageButton", "FloatingActionButton", "LottieAnimationView"}
BIG = {"GLSurfaceView", "WebView", "ViewPager2"}
LOOK = r"(\w+)\s*=\s*\(?\s*(?:\(\s*[\w.]+\s*\)\s*)?ViewBindings\.findChildViewById\s*\(\s*\w+\s*,\s*([\w.]+)\s*\)"


def body_of(s, start):
    i = s.index("{", start)
    depth = 0
    for j in range(i, len(s)):
        depth += {"{": 1, "}": -1}.get(s[j], 0)
        if depth == 0:
            return s[i + 1:j]


def split_args(a):
    out, depth, cur = [], 0, ""
    for ch in a:
        depth += {"(": 1, "<": 1, ")": -1, ">": -1}.get(ch, 0)
        if ch == "," and depth == 0:
            out.append(cur.strip())
            cur = ""
        else:
            cur += ch
    return out + ([cur.strip()] if cur.strip() else [])


def parse(cls):
    s = open(f"{SRC}/{cls}.java").read()
    s = re.sub(r"//[^\n]*", "", re.sub(r"/\*.*?\*/", "", s, flags=re.S))
    b = dict(cls=cls, layout=re.search(r"R\.layout\.(\w+)", s).group(1),
             rootType=re.search(r"public\s+([\w.]+)\s+getRoot\s*\(", s).group(1),
             merge=not re.search(r"boolean\s+\w+\s*\)", s),
             imports={q.split(".")[-1]: q for q in re.findall(r"^import\s+([\w.]+)\s*;", s, re.M)})
    types = {n: t for t, n in re.findall(r"public\s+final\s+([\w.]+)\s+(\w+)\s*;", s)}
    cm = re.search(r"private\s+" + cls + r"\s*\(([^)]*)\)", s)
    params = [p.split()[-1] for p in split_args(cm.group(1))]
    p2f = {p: f for f, p in re.findall(r"this\.(\w+)\s*=\s*(\w+)\s*;", body_of(s, cm.end()))}
    bm = re.search(r"static\s+\w+\s+bind\s*\(\s*(?:@\w+\s+)?(?:final\s+)?View\s+(\w+)\s*\)", s)
    root, body = bm.group(1), body_of(s, bm.end())
    events = sorted([(m.start(), "id", m.group(1), m.group(2)) for m in re.finditer(r"(\w+)\s*=\s*R\.id\.(\w+)\s*;", body)]
                    + [(m.start(), "look", m.group(1), m.group(2)) for m in re.finditer(LOOK, body)])
    idvals, hist, src = {}, {}, {}
    for pos, kind, var, val in events:
        if kind == "id":
            idvals[var] = val
        else:
            src[var] = dict(kind="look", id=val[5:] if val.startswith("R.id.") else idvals[val])
            hist.setdefault(var, []).append((pos, src[var]))
    for m in re.finditer(r"(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?" + root + r"\s*;", body):
        src.setdefault(m.group(1), dict(kind="root"))
    for m in re.finditer(r"(\w+)\s*=\s*(\w+Binding)\.bind\(\s*(\w+)\s*\)", body):
        seen = [x for p, x in hist.get(m.group(3), []) if p < m.start()]
        src[m.group(1)] = dict(kind="include", binding=m.group(2), id=seen[-1]["id"])
    call = list(re.finditer(r"new\s+" + cls + r"\s*\(", body))[-1]
    depth, j = 1, call.end()
    while depth:
        depth += {"(": 1, ")": -1}.get(body[j], 0)
        j += 1
    b["views"] = []
    for p, a in zip(params[1:], split_args(body[call.end():j - 1])[1:]):
        a = re.sub(r"^\(\s*[\w.]+\s*\)\s*", "", a).strip()
        v = dict(src[a] if a != root else dict(kind="root"), field=p2f[p], type=types[p2f[p]])
        b["views"].append(v)
    return b


def tag(b, t):
    q = t if "." in t else b["imports"].get(t, "android.view." + t)
    return q.rsplit(".", 1)[1] if re.match(r"android\.(widget|view)\.\w+$", q) else q


def size(t):
    s = t.rsplit(".", 1)[-1]
    if s in HELPERS:
        return "wrap_content", "wrap_content"
    if s in IMAGES:
        return "48dp", "48dp"
    return "match_parent", {"View": "1dp", "Space": "8dp"}.get(s, "200dp" if s in BIG else "wrap_content")


def extra(t):
    s = t.rsplit(".", 1)[-1]
    if s == "Guideline":
        return ['android:orientation="horizontal"', 'app:layout_constraintGuide_percent="0.5"']
    return ['android:orientation="vertical"'] if s in ("LinearLayout", "LinearLayoutCompat", "RadioGroup") else []


def root_id(field, used):
    # the form of the name that other code reads: camelCase unless only snake_case is read
    snake = re.sub(r"([A-Z])", lambda m: "_" + m.group(1).lower(), field)
    return snake if snake in used and field not in used else field


def layout(b, used):
    roots = [v for v in b["views"] if v["kind"] == "root"]
    kids = [v for v in b["views"] if v["kind"] == "look"] + [v for v in b["views"] if v["kind"] == "include"]
    rt = b["rootType"]
    if roots and rt.rsplit(".", 1)[-1] == "View":
        rt = roots[0]["type"]
    if rt == "View" and kids and not b["merge"]:
        rt = "LinearLayout"
    simple = rt.rsplit(".", 1)[-1]
    wrap = simple in ("ScrollView", "NestedScrollView") and kids
    ind = "        " if wrap else "    "
    body, prev = [], None
    for v in kids:
        a = ['android:id="@+id/%s"' % v["id"]]
        if v["kind"] == "include":
            name, w, h, helper = "include", "match_parent", "wrap_content", False
            a.append('layout="@layout/%s"' % parse(v["binding"])["layout"])
        else:
            name, (w, h), helper = tag(b, v["type"]), size(v["type"]), v["type"].rsplit(".", 1)[-1] in HELPERS
            a += extra(v["type"])
        a[1:1] = ['android:layout_width="%s"' % w, 'android:layout_height="%s"' % h]
        if simple == "ConstraintLayout" and not helper:
            a.append('app:layout_constraintTop_toBottomOf="@id/%s"' % prev if prev else 'app:layout_constraintTop_toTopOf="parent"')
            a.append('app:layout_constraintStart_toStartOf="parent"')
        if simple == "RelativeLayout" and prev:
            a.append('android:layout_below="@id/%s"' % prev)
        prev = prev if helper else v["id"]
        body.append(ind + "<" + name + "".join("\n" + ind + "    " + x for x in a) + " />")
    text = "\n".join(body)
    ns = ' xmlns:android="http://schemas.android.com/apk/res/android"'
    if "app:" in text:
        ns += '\n    xmlns:app="http://schemas.android.com/apk/res-auto"'
    out = ['<?xml version="1.0" encoding="utf-8"?>']
    if b["merge"]:
        return "\n".join(out + ["<merge%s>" % ns, text, "</merge>"]) + "\n"
    full = re.search(r"(fragment|activity|screen|dialog)", b["layout"]) and simple not in ("View", "Space")
    ra = ['android:layout_width="match_parent"', 'android:layout_height="%s"'
          % ("match_parent" if full else {"View": "1dp", "Space": "8dp"}.get(simple, "wrap_content"))] + extra(rt)
    if roots:
        ra.insert(0, 'android:id="@+id/%s"' % root_id(roots[0]["field"], used))
    head = "<" + tag(b, rt) + ns + "".join("\n    " + x for x in ra)
    if not kids:
        return "\n".join(out + [head + " />"]) + "\n"
    if wrap:
        text = ('    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n'
                '        android:orientation="vertical">\n' + text + "\n    </LinearLayout>")
    return "\n".join(out + [head + ">", text, "</%s>" % tag(b, rt)]) + "\n"


def main():
    grep = subprocess.run(["grep", "-rhoP", r"R\.id\.\w+", "src/main/java"],
                          capture_output=True, text=True).stdout.split()
    used = {x[5:] for x in grep}
    for cls in sys.argv[1:]:
        b = parse(cls)
        with open(f"{OUT}/{b['layout']}.xml", "w") as f:
            f.write(layout(b, used))


if __name__ == "__main__":
    main()
