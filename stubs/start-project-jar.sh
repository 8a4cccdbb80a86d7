#!/bin/bash
# Starts the sample project from its own project jar, after the build (xvfb-run -a mvn -B package).
# Builds target/project-jar/project.jar: the files of stubs/project, its config.xml with a RuntimeConfiguration
# section (customer 0, version 1.7.33), a .dc2 with the customer-code marker, and the AldaRex launcher classes
# (with MDT.CustomerIdResolver, which MDT_RS uses) with AldaRex.MDT_RS as Main-Class. Writes the registry entries the MDT installation would write (mdt_rt is
# target/classes, the runtime's jars lie in target/libraries beside it), then starts
#   java -jar target/project-jar/project.jar [options]     (MDT_RS launches MDT.MainProgram on the jar)
# or, with "applet" as first argument, writes the applet page target/project-jar/project.html with
# AldaRex.HTMLWriter and starts the browser's part on it: applet.AppletHost target/project-jar/project.html
# JDK_JAVA_OPTIONS carries the JDK 17 options and the preferences folder into the runtime that MDT_RS launches.
# Start the DataCollection stand-in first (see README).
set -e
cd "$(dirname "$0")/.."
VERSION=1.7.33
J=target/project-jar
S=$(mktemp -d)
cp -r stubs/project/. $S/
# the project jar's config.xml tells MDT_RS the customer code and version in a RuntimeConfiguration section
sed "s#<config>#<config>\n  <RuntimeConfiguration>\n    <customerCode value=\"0\"/>\n    <targetVersion value=\"$VERSION\"/>\n  </RuntimeConfiguration>#" \
  stubs/project/config.xml > $S/config.xml
# the customer code follows the marker in the .dc2's first bytes (two bytes, low byte first)
grep -q CSiEMDTConfigFileEx stubs/project/sample.dc2 || printf 'CSiEMDTConfigFileEx\000\000' | cat - stubs/project/sample.dc2 > $S/sample.dc2
mkdir -p $S/AldaRex $S/MDT && cp target/classes/AldaRex/*.class $S/AldaRex/ && cp target/classes/MDT/CustomerIdResolver.class $S/MDT/
rm -rf $J target/libraries && mkdir -p $J target/libraries
jar --create --file $J/project.jar --main-class AldaRex.MDT_RS -C $S .
rm -rf $S
ln -sf "$PWD"/target/lib/*.jar /usr/share/java/j3dcore.jar /usr/share/java/j3dutils.jar /usr/share/java/vecmath.jar target/libraries/
java -Djava.util.prefs.systemRoot=stubs/prefs -cp target/classes installation.RegistrySetup 0 $VERSION target/native/MDT_JNI.dll target/classes
export JDK_JAVA_OPTIONS="--add-exports java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED \
  --add-exports java.xml/com.sun.org.apache.xerces.internal.impl.dv.util=ALL-UNNAMED \
  --add-exports java.desktop/sun.swing=ALL-UNNAMED \
  --add-exports java.desktop/sun.awt=ALL-UNNAMED --add-opens java.desktop/sun.awt=ALL-UNNAMED \
  -Djava.library.path=/usr/lib/jni -Djava.util.prefs.systemRoot=$PWD/stubs/prefs"
if [ "$1" = applet ]; then
  ARCHIVES=$(ls -d "$PWD/target/classes" "$PWD"/target/libraries/* | paste -sd,)
  echo "AldaRex.HTMLWriter.fn_writeProjectHTMLFile(\"$J/project.html\", \"$PWD/$J\", \"project.jar\", new java.util.ArrayList<>(java.util.List.of(\"$ARCHIVES\".split(\",\"))))" \
    | jshell -q --class-path target/classes -
  exec java -cp "target/classes:target/libraries/*" applet.AppletHost $J/project.html
fi
exec java -jar $J/project.jar "$@"
