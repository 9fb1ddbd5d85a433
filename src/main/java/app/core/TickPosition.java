package app.core;

/** A tick position in a track, with the PPQN it is measured in */
public class TickPosition {

  public long tick;
  public int track;
  public float ppqn;
  /**
   * Not set by the constructor, so it stays 0 until a caller assigns it.
   */
  public double scale;

  public TickPosition(long tick, int track, float ppqn) {
    this.tick = tick;
    this.track = track;
    this.ppqn = ppqn;
  }

  @Override
  public String toString() {
    return ("PPQN=" + ppqn);
  }
}
