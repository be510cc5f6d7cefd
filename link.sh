# Unpacks the AARs that Maven copied and links all resources with aapt into target/res.apk and the R classes,
# the app's at the ids that its R.java gives them.
set -e
cd target
mkdir -p classes public/values r
for a in dependency/*.aar; do
  unzip -qo $a -d ${a%.aar}
  unzip -qo ${a%.aar}/classes.jar -d classes
  pkg=$pkg:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ${a%.aar}/AndroidManifest.xml)
done
sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/' dependency/*/res/values/values.xml
awk 'BEGIN{print "<resources>"} /class/{t=$5} /=/{n=$4; if(t=="style")gsub("_",".",n); print "<public type=\""t"\" name=\""n"\" id=\""substr($6,1,10)"\"/>"} END{print "</resources>"}' \
  ../src/main/java/ir/garraria/car/R.java > public/values/public.xml
cd ..
cap=node_modules/@capacitor/android/capacitor/src/main
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S target/public -S src/main/res -S $cap/res \
  $(printf ' -S %s' target/dependency/*/res) -A src/main/assets -A $cap/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/r -F target/res.apk --custom-package com.getcapacitor.android --extra-packages ${pkg#:}
