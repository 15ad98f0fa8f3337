#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on
# the class path and makes R (for the app and every library package) and the resource package
# with aapt.  Arguments: the aapt binary and the framework-res.apk to link against.
set -e
AAPT="$1"; FRAMEWORK="$2"
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES=""; PKGS=""
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case "$name" in monitor|espresso-idling-resource) out=$T/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    [ -d "$dir/res" ] && RES="$RES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PKGS="$PKGS${PKGS:+:}$pkg"
done
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
    --extra-packages "$PKGS" -I "$FRAMEWORK" -F $T/resources.ap_
