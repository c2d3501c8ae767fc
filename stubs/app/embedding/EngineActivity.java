/*
 * Stand-in for the Flutter engine's host activity: on create it builds an Engine and hands it to
 * configureFlutterEngine, as the embedding does before the Dart side starts.
 */
package app.embedding;

import android.app.Activity;
import android.os.Bundle;

import app.engine.Engine;

public class EngineActivity extends Activity {
    public EngineDelegate delegate;
    public Engine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.delegate = new EngineDelegate();
        this.engine = new Engine(this.getApplicationContext());
        this.configureFlutterEngine(this.engine);
    }

    public void configureFlutterEngine(Engine engine) {
    }
}
