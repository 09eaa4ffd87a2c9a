#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt (v1): R.java for com.jalberix.wiatag, for
# com.jalberix.chat and for every unpacked AAR's package (library code reads its own R), and the
# resource package (resources.ap_) that Robolectric loads.
# Usage: scripts/aapt.sh <unpacked AAR dir> <build dir> <framework-res.apk>
set -euo pipefail
aar_dir=$1; build_dir=$2; framework=$3
top=$(cd "$(dirname "$0")/.." && pwd)
res_args=(); pkgs=(com.jalberix.chat)
for d in "$aar_dir"/*/; do
  case "$d" in */com.android.support_*) continue ;; esac  # pre-AndroidX classes only: their res clash with AndroidX's
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects <id name="x"/> in values; the same id as an item it takes.
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g'
    res_args+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx com.jalberix.wiatag | sort -u | paste -sd: -)
mkdir -p "$build_dir/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$build_dir/generated-sources/r" -F "$build_dir/resources.ap_" \
  --extra-packages "$extra"
