#!/bin/bash
# Runs in generate-sources: unpacks the Android libraries (AARs) that Maven copied into target/aar,
# makes their classes visible to the compilers (target/aar-classes), and has Debian's aapt build R
# for the app and every library package, plus the resource apk that Robolectric loads.
set -e
out=target
mkdir -p $out/aar-classes $out/generated-sources/r
for aar in $out/aar/*.aar; do
  dir=$out/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
done
for jar in $out/aar/*/classes.jar $out/aar/*/libs/*.jar; do
  if [ -f "$jar" ]; then unzip -qo "$jar" -d $out/aar-classes; fi
done
# aapt 1 knows neither <id name=".."/>, nor "@id/" for an id that no file declares, nor a format on
# an android: attribute inside a declare-styleable; rewrite those in the libraries' resources.
find $out/aar/*/res -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
  -e 's#"@id/#"@+id/#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
libraries=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $out/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
library_res=""
for res in $out/aar/*/res; do
  if [ -d "$res" ]; then library_res="$library_res -S $res"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $library_res \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$libraries" -F $out/resources.ap_
# aapt 1 has no navigation resource type, so the navigation graphs live in res/xml; MainActivity
# names them R.navigation.*, which is written here as the same ids as their R.xml entries.
r=$out/generated-sources/r/com/tornevia/android/recipe/R.java
graphs=$(grep -l '<navigation' src/main/res/xml/*.xml | xargs -n1 basename | sed 's/\.xml$//' | paste -sd'|')
navigation=$(awk '/public static final class xml \{/{f=1;next} f&&/\}/{f=0} f' $r | grep -E " ($graphs)=")
{ head -n -1 $r; echo "    public static final class navigation {"; echo "$navigation"; echo "    }"; echo "}"; } > $r.new
mv $r.new $r
