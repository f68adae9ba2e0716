package stubserver;

/** Paths of the replacement server: FoodTravel. */
class FoodTravelRoutes {
	static void register(StubServer s) {
	}
}
