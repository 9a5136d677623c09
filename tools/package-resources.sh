#!/usr/bin/env bash
# Called by Maven (initialize) after the AARs are copied into target/aar: puts their classes on
# the class path, packages the app's resources with theirs through Debian's aapt (v1) into the
# resource APK that Robolectric loads, and writes the libraries' R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
framework=/usr/share/android-framework-res/framework-res.apk

# The AARs' classes (and their libs/*.jar) go where the compilers and tests look for classes.
if [ ! -f $out/aar.unpacked ]; then
  mkdir -p $out/classes $out/test-classes
  for file in $out/aar/*.aar; do
    unzip -qo "$file" -d "${file%.aar}"
  done
  for aar in $out/aar/*/; do
    case $(basename "$aar") in
      monitor|espresso-idling-resource) dest=$out/test-classes ;;
      *) dest=$out/classes ;;
    esac
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -d $dest
    done
  done
  touch $out/aar.unpacked
fi

# kapt sees this folder too: the app's classes of an earlier build would stop Dagger from writing
# their factories again.
rm -rf $out/classes/com/talvalia

# aapt1 reads API 29's framework: the AARs' copies lose what is newer.
res_args=()
packages=()
for aar in $out/aar/*/; do
  [ -d "$aar"res ] || continue
  find "$aar"res -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  find "$aar"res -name '*.xml' -path '*values*' -exec sed -i -E \
    -e '/<attr name="android:lStar"\/>/d' -e 's#<id name="([^"]+)"/>#<item name="\1" type="id"/>#g' {} +
  res_args+=(-S "$aar"res)
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  case " ${packages[*]} " in *" $package "*) ;; *) packages+=("$package") ;; esac
done

# Robolectric reads the source manifest; aapt's copy loses the API 31 attribute.
grep -v 'android:dataExtractionRules' src/main/AndroidManifest.xml > $out/AndroidManifest.xml
gen=$out/generated-sources/r
rm -rf $gen && mkdir -p $gen
aapt package -f -m --auto-add-overlay --min-sdk-version 24 --no-version-vectors \
  -M $out/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I $framework \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $gen -F $out/resources.ap_

# The committed R classes are the ones compiled.
rm -f $gen/com/talvalia/movies/R.java $gen/androidx/lifecycle/runtime/R.java $gen/androidx/recyclerview/R.java
# androidx.core's bytecode still reads the lStar index removed above.
core_r=$gen/androidx/core/R.java
sed -i -E 's/^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' $core_r
