#!/bin/sh
# Builds Duelist and starts it in a headless Robocode battle, battles/duel.battle unless other
# Robocode arguments (-battle FILE, -results FILE, -recordXML FILE, ...) are given.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package
mkdir -p target/robocode
exec java -Djava.awt.headless=true \
	--add-opens java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens java.base/java.net=ALL-UNNAMED \
	--add-opens java.base/java.lang.reflect=ALL-UNNAMED --add-opens java.desktop/javax.swing.text=ALL-UNNAMED \
	--add-opens java.desktop/sun.awt=ALL-UNNAMED \
	-DROBOTPATH="$PWD/target/robots" -cp "$(cat target/robocode.classpath)" \
	robocode.Robocode -cwd target/robocode -battle battles/duel.battle -nodisplay -nosound "$@"
