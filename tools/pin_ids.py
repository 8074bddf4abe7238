#!/usr/bin/env python3
"""Keeps src/main/res/values/public.xml and ids.xml in step with the fixed resource ids.

The R classes kept in src/main/java (com.branedor.lib.R, com.bradeno.mfsp.other.R, com.branedor.driver.R) and the
numeric ids written in the code hold fixed values. For each such resource that src/main/res defines, this
writes a <public> entry with that value, so that aapt gives the generated R the same value. An id is pinned
only when it is declared as <item type="id"> too, so ids.xml lists the pinned ids that the res files use.
The build runs it before aapt.
"""
import glob, os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(ROOT, "src/main/java")
RES = os.path.join(ROOT, "src/main/res")
FIXED = ["com/branedor/lib/R.java", "com/bradeno/mfsp/other/R.java", "com/branedor/driver/R.java"]
# ids written as numbers in the code (@Click(2131625506)), by the name their view has in the layouts
NUMERIC = {
	"btnLogin": 2131625506,  # LoginActivity
	"btnRegist": 2131624521,  # LoginActivity
	"btnDelete": 2131624545,  # LoginActivity
	"layCheckIllegal": 2131626209,  # ToolActivity
	"btnComplain": 2131624267,  # ComplainSupplierActivity
}
OUT_PUBLIC = os.path.join(RES, "values/public.xml")
OUT_IDS = os.path.join(RES, "values/ids.xml")


def fixed_values():
	values = {}
	for f in FIXED:
		kind = None
		for line in open(os.path.join(JAVA, f), encoding="utf-8"):
			m = re.search(r"class (\w+)", line)
			if m:
				kind = m.group(1)
				continue
			m = re.search(r"int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
			if m and kind != "styleable":
				values.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)
	for name, value in NUMERIC.items():
		values.setdefault("id", {})[name] = value
	return values


def defined():
	"""The resources that src/main/res holds, by type, and the ids its files declare."""
	have = {}
	ids = set()  # ids.xml itself is left out: it only repeats what the other files declare
	items = set()  # ids declared as <item type="id"> in other values files
	for path in glob.glob(os.path.join(RES, "*", "*")):
		folder = os.path.basename(os.path.dirname(path)).split("-")[0]
		name = os.path.basename(path)
		if folder == "values":
			if path in (OUT_PUBLIC, OUT_IDS):
				continue
			text = open(path, encoding="utf-8").read()
			for tag, res in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|plurals|declare-styleable|item)\b([^>]*)>', text):
				m = re.search(r'name="([^"]+)"', res)
				if not m:
					continue
				n = m.group(1)
				if tag == "item":
					t = re.search(r'type="(\w+)"', res)
					if not t:
						continue
					kind = t.group(1)
				else:
					kind = {"string-array": "array", "integer-array": "array", "declare-styleable": None}.get(tag, tag)
				if kind == "id":
					ids.add(n)
					items.add(n)
				elif kind:
					have.setdefault(kind, {})[n.replace(".", "_")] = n
		else:
			have.setdefault(folder, {})[name.split(".")[0]] = name.split(".")[0]
			if name.endswith(".xml"):
				ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding="utf-8").read()))
	have["id"] = {i: i for i in ids}
	return have, items


def main():
	values = fixed_values()
	have, items = defined()
	public, pinned_ids = [], []
	for kind in sorted(values):
		for name, value in sorted(values[kind].items(), key=lambda e: e[1]):
			if name in have.get(kind, {}):
				public.append('\t<public type="%s" name="%s" id="0x%08x" />' % (kind, have[kind][name], value))
				if kind == "id" and name not in items:
					pinned_ids.append('\t<item type="id" name="%s" />' % name)
	write(OUT_PUBLIC, public)
	write(OUT_IDS, pinned_ids)


def write(path, lines):
	text = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- written by tools/pin_ids.py -->\n<resources>\n" + \
		"".join(l + "\n" for l in lines) + "</resources>\n"
	os.makedirs(os.path.dirname(path), exist_ok=True)
	if not os.path.exists(path) or open(path, encoding="utf-8").read() != text:
		open(path, "w", encoding="utf-8").write(text)


if __name__ == "__main__":
	sys.exit(main())
