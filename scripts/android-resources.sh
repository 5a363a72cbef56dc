#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, makes R and the
# resource table with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
unpacked=$target/aars/unpacked
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$unpacked"

# 1. Each AAR: res/ and the manifest unpacked, classes.jar and libs/*.jar into the classes folder
#    (test-only AARs into test-classes).
extract() { # aar, classes folder
  local name dir
  name=$(basename "$1" .aar)
  dir=$unpacked/$name
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
    done
    touch "$dir/.done"
  fi
}
for aar in "$target"/aars/main/*.aar; do extract "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
  [ -e "$target/aars/main/$(basename "$aar")" ] || extract "$aar" "$target/test-classes"
done

# 2. aapt: the app's res first (the leftmost -S wins), then each library's.
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/main/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
fresh=$target/aapt-r
rm -rf "$fresh" && mkdir -p "$fresh"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$fresh" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

# 3. R.java into the generated sources only where its text changed (else all recompiles).
out=$target/generated-sources/r
(cd "$fresh" && find . -name R.java) | while read -r f; do
  mkdir -p "$out/$(dirname "$f")"
  cmp -s "$fresh/$f" "$out/$f" || cp "$fresh/$f" "$out/$f"
done

# 4. What Robolectric reads to find the manifest and the resources.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tellelix
PROPS
