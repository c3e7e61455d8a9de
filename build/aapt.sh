#!/usr/bin/env bash
# Packs fusionsdk's manifest and resources by Debian's aapt: com.galmetra.ctlib.R, the resource apk and the
# test_config.properties that Robolectric reads. Usage: aapt.sh <target dir> [classes packed as assets/fusv1.jar]
set -e
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$1/generated-sources/r" "$1/test-classes/com/android/tools" "$1/assets"
if [ -n "$2" ]; then jar cf "$1/assets/fusv1.jar" -C "$2" .; fi
aapt package -f -m -J "$1/generated-sources/r" -M "$root/fusionsdk/src/main/AndroidManifest.xml" -S "$root/fusionsdk/src/main/res" \
    -A "$1/assets" -I /usr/share/android-framework-res/framework-res.apk -F "$1/resources.apk"
echo "android_resource_apk=$1/resources.apk" > "$1/test-classes/com/android/tools/test_config.properties"
