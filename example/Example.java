/*
 * Registers a fixed string and a builder factory on the shared locator, then prints each lookup.
 */
import java.util.Map;
import unified.vpn.sdk.DepsLocator;

public class Example {
    public static void main(String[] args) {
        DepsLocator locator = DepsLocator.instance();
        locator.registerSingleton(String.class, "vpn-config");
        locator.registerFactory(StringBuilder.class, opts -> new StringBuilder("session " + opts));
        System.out.println(locator.provide(String.class));
        System.out.println(locator.provide(StringBuilder.class));
        // The map is passed to the factory, so it appears in the built text.
        System.out.println(locator.provide(StringBuilder.class, Map.of("country", "us")));
        System.out.println(locator.optional(Integer.class));
    }
}
