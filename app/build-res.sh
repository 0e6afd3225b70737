#!/usr/bin/env bash
# Compiles src/main/res (with the served libraries' res folders unpacked by libs/AarUnpack.java) with
# Debian's aapt into the R classes and the resource package that Robolectric loads.
# Usage: build-res.sh TARGET_DIR
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
top=$(cd "$here/.." && pwd)
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
args=(-S "$top/src/main/res")
packages=()
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
for dir in "$top"/libs/target/aar-res/*/; do
  [ -d "$dir/res" ] || continue
  args+=(-S "$dir/res")
  packages+=("$(cat "$dir/package")")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=de.elmenex.di
PROPS
# aapt is skipped when no resource, asset or manifest changed since the last package; the R classes are touched all
# the same, so that javac compiles the module again with Dagger's processor (it reads the Kotlin classes too).
if [ -f "$target/resources.ap_" ] && [ -d "$target/generated-sources/r" ] && [ -z "$(find "$top/src/main/res" \
    "$top/src/main/AndroidManifest.xml" "$top/libs/target/aar-res" ${assets[@]+"${assets[1]}"} -newer "$target/resources.ap_" -print -quit)" ]; then
  find "$target/generated-sources/r" -name R.java -exec touch {} +
  exit 0
fi
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${args[@]}" \
  ${assets[@]+"${assets[@]}"} -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# aapt here reads an older framework without android:lStar (libs/AarUnpack.java drops it from the libraries' res);
# androidx.core's colour-state-list inflater reads R.styleable.ColorStateListItem_android_lStar, so it is put back
# into that styleable with the framework's id, in id order.
python3 - "$target/generated-sources/r" <<'PY'
import pathlib, re, sys
LSTAR = 0x01010647
for path in pathlib.Path(sys.argv[1]).rglob("R.java"):
    text = path.read_text()
    m = re.search(r"int\[\] ColorStateListItem = \{\s*([^}]*)\}", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        continue
    ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
    at = sum(1 for i in ids if i < LSTAR)
    ids.insert(at, LSTAR)
    text = text[:m.start(1)] + ", ".join("0x%08x" % i for i in ids) + "\n        " + text[m.end(1):]
    def shift(f):
        index = int(f.group(2))
        return f.group(1) + str(index + 1 if index >= at else index) + ";"
    text = re.sub(r"(public static (?:final )?int ColorStateListItem_\w+ = )(\d+);", shift, text)
    text = text.replace("public static final int ColorStateListItem_alpha",
                        "public static final int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_alpha" % at, 1)
    path.write_text(text)
PY
