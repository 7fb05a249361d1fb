package nikl.crazyarena.featuresstuff;

/**
 * A cobweb placed by SpawnWeb. It joins the webs of its SpawnWebTimer, which ages it once a second
 * and turns it back to air.
 */
public class SpawnedWeb {
	/** "world:x:y:z" */
	public String loc;
	public int age;

	public SpawnedWeb(String loc, int age, SpawnWebTimer timer) {
		this.loc = loc;
		this.age = age;
		timer.webs.add(this);
	}

	public void setAge(int age) {
		this.age = age;
	}
}
