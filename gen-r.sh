#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and makes R with Debian's aapt (run by maven-antrun-plugin).
set -euo pipefail
base="$1"; fwres="$2"
cd "$base"
t=target

unpack() { # aar-dir out-dir classes-dir skip-dir
  local src="$1" out="$2" cls="$3" skip="${4:-}"
  mkdir -p "$out" "$cls"
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    [ -n "$skip" ] && [ -e "$skip/$name.aar" ] && continue
    local dir="$out/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -d "$cls" -x 'META-INF/*' || [ $? -eq 11 ]
    done
  done
}

unpack "$t/aar-files/main" "$t/aar" "$t/classes"
unpack "$t/aar-files/test" "$t/aar-test" "$t/test-classes" "$t/aar-files/main"

args=(-S src/main/res)
pkgs=()
for dir in "$t"/aar/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if { [ -s "$dir/R.txt" ]; } || { [ ! -e "$dir/R.txt" ] && [ -d "$dir/res" ]; }; then
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")

rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" -I "$fwres" \
  ${extra:+--extra-packages "$extra"} -J "$t/generated-sources/r" -F "$t/resources.ap_"
find "$t/generated-sources/r" -name Manifest.java -delete
