#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR dependency on the class
# path, links the app's resources with those of the libraries through Debian's aapt, and tells
# Robolectric where the packaged resources are.
# Usage: scripts/aapt.sh <build directory>
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aars=$out/aars
work=$out/aar-res
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$work"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 reads no <id name="x"/> written by aapt2
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -0 tflite \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${res_args[@]}" \
    -A "$top/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" \
    -F "$out/app.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$out" && pwd)/app.ap_
android_custom_package=com.fenlenex.rebarcount
PROPS
