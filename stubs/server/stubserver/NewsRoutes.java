package stubserver;

/** Paths of the replacement server: News. */
class NewsRoutes {
	static void register(StubServer s) {
	}
}
