#!/usr/bin/env bash
# Run by Maven in target/ (generate-sources). Maven puts no AAR on a class path: each AAR copied to
# aar/main (the app's) or aar/test (the tests') is unzipped, its classes go beside the app's or the
# tests' classes, and aapt merges the app's AARs' res with the app's, writing R for the app and for
# every library package that has resources, and the resource apk that Robolectric loads.
set -e
base=$1
rm -rf aar/unzipped; mkdir -p aar/unzipped classes test-classes generated-sources/r
res=(); pkgs=()
for a in aar/main/*.aar aar/test/*.aar; do
  d=aar/unzipped/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  out=classes; [[ $a == aar/test/* ]] && out=test-classes
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  [[ $a == aar/test/* ]] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J generated-sources/r -F resources.ap_
