#!/usr/bin/env bash
# Compiles the WHOLE of src/main/java (not only sources.list) and writes the compiler's errors with counts
# per missing name and per folder to $BUILD_DIR/whole-tree/report.txt (app/target by default). It need not pass.
# Kotlin is compiled first (its errors); then javac alone over the tree (its errors).
# BUILD_DIR=/some/dir puts the app's build output there instead of app/target (for builds side by side).
set -uo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
build=${BUILD_DIR:-$top/app/target}
out=$build/whole-tree
mkdir -p "$out"
cd "$top"
if [ ! -f ~/.m2/repository/de/elmenex/fairapp-libs/1.0/fairapp-libs-1.0.jar ] || [ ! -d libs/target/aar-res ]; then
  mvn -B -q install -pl libs -am -DskipTests > "$out/libs.log" 2>&1 || { cat "$out/libs.log"; exit 1; }
fi
mvn -B -o -pl app -Dapp.build.dir="$build" -Pwhole compile > "$out/kotlin.log" 2>&1
mvn -B -o -pl app -Dapp.build.dir="$build" -Pwhole,whole-java compile > "$out/java.log" 2>&1
python3 - "$top" "$out" <<'PY'
import collections, re, sys
top, out = sys.argv[1], sys.argv[2]
src = top + "/src/main/java/"
errors = []  # (file, message, name)
for line in open(out + "/kotlin.log", errors="replace"):
    m = re.match(r"\[ERROR\] (?:e: )?file://(\S+?):\d+:\d+ (.*)", line)
    if m:
        name = re.search(r"'([^']+)'", m.group(2))
        errors.append((m.group(1), m.group(2), name.group(1) if name else m.group(2)[:60]))
last = None
for line in open(out + "/java.log", errors="replace"):
    m = re.match(r"\[ERROR\] (/\S+\.java):\[\d+,\d+\] (.*)", line)
    if m:
        pkg = re.match(r"package (\S+) does not exist", m.group(2))
        last = [m.group(1), m.group(2), pkg.group(1) if pkg else m.group(2)[:60]]
        errors.append(last)
        continue
    s = re.match(r"\s+symbol:\s+\S+ (\S+)", line)
    if s and last is not None:
        last[2] = s.group(1)
by_name = collections.Counter(e[2] for e in errors)
by_dir = collections.Counter(e[0].replace(src, "").rsplit("/", 1)[0] for e in errors)
files = {e[0] for e in errors}
with open(out + "/report.txt", "w") as f:
    f.write(f"{len(errors)} errors in {len(files)} files\n\n== per missing name\n")
    for n, c in by_name.most_common(): f.write(f"{c:7} {n}\n")
    f.write("\n== per folder\n")
    for n, c in by_dir.most_common(): f.write(f"{c:7} {n}\n")
with open(out + "/files.txt", "w") as f:
    f.write("\n".join(sorted(files)) + "\n")
print(f"{len(errors)} errors in {len(files)} files: {out}/report.txt")
PY
