#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to <target>/aars/<scope>, and runs Debian's aapt to make the R classes and the resource APK
# (resources and assets) that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
packages=os.sdk.lucksdk
res_args=()
for scope in compile test; do
    [ -d "$target/aars/$scope" ] || continue
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-aar-classes
    mkdir -p "$out"
    for aar in "$target/aars/$scope"/*.aar; do
        dir=$target/aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
        done
        if [ "$scope" = compile ] && [ -d "$dir/res" ]; then
            # aapt v1 rejects a format on the framework's own attributes (android:alpha, ...).
            find "$dir/res" -path '*values*' -name '*.xml' -exec \
                sed -i -E -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' {} +
            res_args+=(-S "$dir/res")
            packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" --custom-package os.sdk.ad.med --extra-packages "$packages" \
    -F "$target/resources.ap_"
