#!/usr/bin/env bash
# Called by the build (exec-maven-plugin); $1 = target folder, $2 = framework-res.apk.
# 1. Gathers the sources that the build compiles: src/main/java less build/left-out.list.
# 2. Puts the AARs' classes on the class path.
# 3. Makes the Android resources: one resource APK (app + libraries) with R classes for the app
#    and for every library package.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)

rm -rf "$target/sources"
# The app's classes of an earlier build would stand on kotlinc's class path beside the sources
rm -rf "$target/classes/ir/cyritro"
mkdir -p "$target/sources"
(cd "$base/src/main/java" && find . -type f | sed 's|^\./||' | sort) |
  awk 'NR == FNR { sub(/#.*/, ""); if ($1 ~ /^!/) keep[substr($1, 2)] = 1; else if ($1 != "") out[++n] = $1; next }
       $0 in keep { print; next }
       { for (i = 1; i <= n; i++) if (index($0, out[i]) == 1) next; print }' \
      "$base/build/left-out.list" - |
  while IFS= read -r f; do
    mkdir -p "$target/sources/$(dirname "$f")"
    ln "$base/src/main/java/$f" "$target/sources/$f"
  done

mkdir -p "$target/classes" "$target/test-classes"
for aar in "$target"/aar/*/*.aar; do
  dir=${aar%.aar}
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*' 'AndroidManifest.xml' 'res/*' 'R.txt' -d "$dir" 2>/dev/null || true
done
for kind in main test; do
  out=$target/classes
  [ "$kind" = test ] && out=$target/test-classes
  for jar in "$target"/aar/$kind/*/classes.jar "$target"/aar/$kind/*/libs/*.jar; do
    # aar/test holds every AAR; those of main are on the class path already
    name=${jar#"$target/aar/$kind/"}; name=${name%%/*}
    [ "$kind" = test ] && [ -e "$target/aar/main/$name" ] && continue
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
done

# Library packages that have resources or an R.txt, and their res folders
res_args=()
packages=()
for dir in "$target"/aar/test/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt (1) takes ids only in the <item type="id"> form, and Debian's framework-res lacks
    # the attributes of API 31 on (android:lStar)
    res=$target/aar/res/$(basename "$dir")
    rm -rf "$res"; mkdir -p "$res"; cp -r "$dir/res/." "$res"
    find "$res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"[[:space:]]*/>|<item name="\1" type="id"/>|g' \
      -e 's|<attr name="android:lStar"[[:space:]]*/>||g' {} +
    res_args+=(-S "$res")
  fi
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

# Robolectric reads this to run with the binary resources above
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=ir.cyritro.app
PROPS
