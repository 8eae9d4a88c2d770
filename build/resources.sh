#!/usr/bin/env bash
# Run by Maven before compiling: unpacks each AAR's classes.jar into the class output, runs
# Debian's aapt over the app's res and every AAR's res to write R.java for the app and each
# library package and the resources apk, and tells Robolectric where that apk and the manifest are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res=() pkgs=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || (mkdir -p "$aar" && cd "$aar" && jar xf "$file")
    if [ -f "$aar/classes.jar" ]; then (cd "$target/classes" && jar xf "$aar/classes.jar"); fi
    if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$target/classes/META-INF/MANIFEST.MF"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanvidor.sms4cash
PROPS
