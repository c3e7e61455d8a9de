#!/usr/bin/env bash
# Packs 001_com's manifest and resources, with the given assets, by Debian's aapt:
# com.galmetra.ctlib.R, the resource apk and the test_config.properties that Robolectric reads.
# Usage: aapt.sh <target dir> <assets dir> [classes dir packed as assets/fusv1.jar]
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1 assets=$2
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$assets"
if [ -n "$3" ]; then jar cf "$assets/fusv1.jar" -C "$3" .; fi
aapt package -f -m -J "$target/generated-sources/r" -M "$root/001_com/src/main/AndroidManifest.xml" \
    -S "$root/001_com/src/main/res" -A "$assets" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.apk"
echo "android_resource_apk=$target/resources.apk" > "$target/test-classes/com/android/tools/test_config.properties"
