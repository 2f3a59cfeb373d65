#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes go to target/classes) and runs
# Debian's aapt over the app's and the libraries' resources: R classes and target/resources.ap_.
set -e
T=target
rm -rf $T/aarx && mkdir -p $T/aarx $T/classes $T/generated-sources/r
RES="" ; PKGS=""
for a in $T/aar/*.aar; do
  n=$T/aarx/$(basename $a .aar); mkdir -p $n; unzip -q -o $a -d $n
  [ -f $n/classes.jar ] && unzip -q -o $n/classes.jar -d $T/classes
  if [ -d $n/res ] && [ -n "$(ls $n/res)" ]; then
    RES="$RES -S $n/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml | head -1)"
  fi
done
[ -d src/main/res ] && RES="-S src/main/res $RES"
[ -d src/main/assets ] && RES="-A src/main/assets $RES"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $RES \
  --extra-packages "io.gallero.sdk:net.syvodor.snap${PKGS}" -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
