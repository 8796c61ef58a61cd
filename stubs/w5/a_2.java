// Stand-in for the shrunk follow-up task (w5.a_2) that Volley runs after a response is delivered.
package w5;

public interface a_2 extends Runnable {
}
