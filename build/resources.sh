#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths and compiles
# the resources with Debian's aapt into R.java and a resource package for Robolectric.
set -euo pipefail
target=$1
port=${2:-8089}
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar" "$target/generated-sources/r"
unpack() {  # $1 = folder of .aar files, $2 = class output folder
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d="$target/aar/$(basename "$a" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && (cd "$d" && unzip -qo "$a")
    fi
    [ -f "$d/.in-$(basename "$2")" ] && continue
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { (cd "$2" && unzip -qo "$j" -x 'META-INF/*' >/dev/null) || [ $? -eq 11 ]; }
    done
    touch "$d/.in-$(basename "$2")"
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-aar-classes"

res=(); pkgs=()
for a in "$target"/aars/*.aar; do
  d="$target/aar/$(basename "$a" .aar)"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
stamp="$target/resources.ap_"
if [ ! -f "$stamp" ] || [ "$(cat "$target/port" 2>/dev/null)" != "$port" ] \
    || [ -n "$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  main_res="$root/src/main/res"
  if [ "$port" != 8089 ]; then  # the endpoint URLs follow the stub.port setting
    rm -rf "$target/res-main" && cp -r "$main_res" "$target/res-main" && main_res="$target/res-main"
    sed -i "s|http://localhost:8089/|http://localhost:$port/|" "$main_res"/values/endpoints*.xml
  fi
  rm -rf "$target/generated-sources/r"/*
  aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$main_res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$target/generated-sources/r" -F "$stamp"
  echo "$port" > "$target/port"
fi
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$stamp
android_custom_package=com.mivetra.sp
P
