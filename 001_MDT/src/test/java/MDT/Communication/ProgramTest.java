package MDT.Communication;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.Test;

/** The console tryout of the trace logger runs against the native stand-in and ends. */
public class ProgramTest
{
	@Test
	public void runsAgainstTheNativeStandIn() throws Exception
	{
		NativeLibraryRegistry.register();
		File trace = File.createTempFile("trace", ".txt");
		trace.deleteOnExit();
		Files.writeString(trace.toPath(), "0.0 0x7E8 02 01 0C\n0.01 0x100\n");
		System.setProperty("MDT_TRACE_FILE", trace.getAbsolutePath());
		assertTimeoutPreemptively(Duration.ofSeconds(15), () -> Program.main(new String[0]));
	}
}
