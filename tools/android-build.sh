#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that dependency:build-classpath listed (class
# path order): their classes go into target/classes, or target/test-classes for the test-only ones;
# then Debian's aapt makes R from src/main/res and their res, and target/resources.ap_ for Robolectric.
set -euo pipefail
t=target
main=":$(cat $t/aar-main.cp):"
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res=() packages=()
IFS=: read -ra aars <<< "$(cat $t/aar-all.cp)"
for aar in "${aars[@]}"; do
  dir=$t/aars/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  out=$t/test-classes
  [[ $main == *":$aar:"* ]] && out=$t/classes
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ]; then
    # aapt2's <id name="x"/> is not read by aapt.
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=\("[^"]*"\)\s*\/>/<item type="id" name=\1\/>/g'
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_
