package mobi.quadelia.util;

/** AppConfig under the name AccountManager2 uses. */
public class EGameConstants extends AppConfig {
}
