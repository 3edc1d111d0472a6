#!/bin/sh
# Build step run by Maven (generate-sources): unpacks each AAR with its classes into target/classes,
# makes R and the resource package with aapt, and tells Robolectric where they are.
set -e
T="$PWD/target"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -f "$d/.unpacked" ]; then
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar"); fi
    touch "$d/.unpacked"
  fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$T/aar/recyclerview-v7/res" --extra-packages android.support.v7.recyclerview \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/xinjie.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/xinjie.ap_
android_custom_package=com.alverix.xinjie
END
# The start command's screenshot (package com.alverix.xinjie.start) needs native graphics, which
# Robolectric ships for x86-64 Linux and macOS only.
mkdir -p "$T/test-classes/com/alverix/xinjie/start"
case "$(uname -s)/$(uname -m)" in
  Linux/x86_64|Darwin/*) mode=NATIVE ;;
  *) mode=LEGACY ;;
esac
echo "graphicsMode=$mode" > "$T/test-classes/com/alverix/xinjie/start/robolectric.properties"
