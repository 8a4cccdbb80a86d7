#!/bin/bash
# Starts the MDT Runtime on stubs/project after the build (xvfb-run -a mvn -B package).
# It first writes the registry entries the MDT installation would write (they hold absolute paths),
# then starts MDT.MainProgram. Start the DataCollection stand-in first (see README).
cd "$(dirname "$0")/.."
CP="target/classes:target/lib/*:/usr/share/java/j3dcore.jar:/usr/share/java/j3dutils.jar:/usr/share/java/vecmath.jar"
PREFS="-Djava.util.prefs.systemRoot=stubs/prefs"
VERSION=1.7.33
java $PREFS -cp "$CP" installation.RegistrySetup 0 $VERSION target/native/MDT_JNI.dll target/classes ${MDT_CONNECTION_MODE:-TCPIP}
exec java --add-exports java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED \
  --add-exports java.xml/com.sun.org.apache.xerces.internal.impl.dv.util=ALL-UNNAMED \
  --add-exports java.desktop/sun.swing=ALL-UNNAMED \
  --add-exports java.desktop/sun.awt=ALL-UNNAMED --add-opens java.desktop/sun.awt=ALL-UNNAMED \
  -Djava.library.path=/usr/lib/jni $PREFS -cp "$CP" \
  MDT.MainProgram "file:$PWD/stubs/project/" project.jar --customer=0 --version=$VERSION "$@"
