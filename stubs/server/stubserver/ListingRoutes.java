package stubserver;

/** Paths of the replacement server: Listing. */
class ListingRoutes {
	static void register(StubServer s) {
	}
}
