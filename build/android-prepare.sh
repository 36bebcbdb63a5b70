#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs that copy-dependencies put in
# <target>/aar/{main,test}, puts their classes on the class path, rewrites the few library resources
# that aapt v1 can't read, runs Debian's aapt once (R classes + the resource apk that Robolectric
# loads) and writes Robolectric's test_config.properties.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
U=$T/aar-unpacked
mkdir -p "$T/classes" "$T/test-classes" "$U"

unpack() {  # $1 = main|test, $2 = class output folder
  for aar in "$T/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$U/$1/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

# aapt: only when the manifest, a resource or an asset changed since the last run.
AP=$T/app.ap_
if [ ! -f "$AP" ] || [ -n "$(find "$B/src/main/res" "$B/src/main/AndroidManifest.xml" "$B/src/main/assets" -newer "$AP" 2>/dev/null | head -1)" ]; then
  args=(package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK" -S "$B/src/main/res")
  pkgs=()
  for d in "$U"/main/*/; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  done
  [ -d "$B/src/main/assets" ] && args+=(-A "$B/src/main/assets")
  rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
  aapt "${args[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$AP"
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$AP
android_custom_package=com.beltalor
PROPS
