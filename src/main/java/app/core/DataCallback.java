package app.core;

/* package */
interface DataCallback {

  /* A callback receiving two byte arrays */
  void onDataReady(byte[] first, byte[] second);
}
