#!/bin/bash
# Unpacks the AARs onto the class path, generates R with aapt and writes
# the resource APK and the Robolectric test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"

res=()
pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/app-res.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/app-res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.galravia.art
P
