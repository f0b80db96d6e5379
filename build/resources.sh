#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes onto the class paths), runs one aapt over the app's, the
# stand-ins' and the libraries' resources (R for the app and each library package, and the resource
# apk that Robolectric loads), and makes the stand-in servers' self-signed certificate.
# Called by Maven in generate-sources: build/resources.sh TARGET_DIR KEYSTORE
set -euo pipefail
target=$1
keystore=$2
aar=$target/aar
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r" "$target/tmp"

unpack() { # AAR, classes dir; done once per AAR and target dir
    local dir=$aar/unpacked/$(basename "$1" .aar)
    [ -f "$dir.done" ] && return 0
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    touch "$dir.done"
}

for f in "$aar"/test/*.aar; do unpack "$f" "$target/aar-test-classes"; done

# support-library resources come before androidx ones: both ship notification_* resources
first=(); last=(); packages=()
for f in "$aar"/app/*.aar; do
    unpack "$f" "$target/classes"
    dir=$aar/unpacked/$(basename "$f" .aar)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages+=("$pkg")
    [ -d "$dir/res" ] || continue
    case "$pkg" in
        androidx.*) last+=(-S "$dir/res") ;;
        *) first+=(-S "$dir/res") ;;
    esac
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res -S stubs/app/res "${first[@]}" "${last[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

if [ ! -f "$keystore" ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -dname CN=localhost \
        -ext SAN=dns:localhost,ip:127.0.0.1 -validity 3650 -storetype PKCS12 \
        -keystore "$keystore" -storepass changeit >/dev/null 2>&1
fi
