#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aars (classes onto the class path, res/ for aapt)
# and runs Debian's aapt to make R for the app and the libraries, and the resource apk Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.raltetix.news.wangYangMing
mkdir -p $T/classes $T/test-aar-classes $T/aar $T/generated-sources/r

unpack_jars() { # aar dir, destination
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF" "$2/META-INF/services/javax.annotation.processing.Processor"
}

res_args=(); pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$a" -d "$d"; fi
  unpack_jars "$d" $T/classes
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
for a in $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar/test-$(basename "$a" .aar)
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  unpack_jars "$d" $T/test-aar-classes
done
# Library R classes the app's code names: their ids are the app's.
pkgs+=(com.darsh.multipleimageselect com.chad.library)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/app.ap_
