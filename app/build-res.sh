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
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${args[@]}" \
  ${assets[@]+"${assets[@]}"} -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=de.elmenex.di
PROPS
