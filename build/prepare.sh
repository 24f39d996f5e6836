#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes into the class folders, their res for aapt), makes R
# with Debian's aapt, builds the native filter library and writes Robolectric's test config.
set -euo pipefail
target="$1"
java_home="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
res_args=()
for scope in main test; do
    classes="$target/classes"
    [ "$scope" = test ] && classes="$target/test-classes"
    mkdir -p "$classes"
    for aar in "$target/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$scope" = test ] && [ -e "$target/aars/main/$(basename "$aar")" ] && continue
        dir="$target/aars/unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
        for jar in "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            res_args+=(-S "$dir/res")
        fi
    done
done

gen="$target/generated-sources/r"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    --custom-package stylish.minimoviemakermusic \
    --extra-packages android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:cn.pedant.SweetAlert:com.daimajia.slider.library:com.pnikosis.materialishprogress:info.hoang8f.android.segmented \
    -J "$gen" \
    -F "$target/resources.ap_"

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/libNativeImageProcessor.so" "$base/stubs/NativeImageProcessor.c"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=stylish.minimoviemakermusic
CONF
