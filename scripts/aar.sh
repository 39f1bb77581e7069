#!/bin/bash
# Maven puts no AAR on a class path: unpack each one that copy-dependencies left in target/aars,
# put its classes into target/classes, then let aapt make R and the resource apk from our res and
# the AARs' res. Run from the project root (Maven's exec does).
set -e
T=target
RES=""
mkdir -p $T/aar $T/classes $T/generated-sources/r
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" '*.class' -d $T/classes || [ $? -eq 11 ]; }
    [ -d "$d/res" ] && RES="$RES -S $d/res"
done
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.recyclerview:android.support.compat:android.support.coreui:android.support.fragment \
    -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.apk
