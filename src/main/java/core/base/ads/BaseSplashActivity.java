package core.base.ads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import c.g.b.a.a.c_2;
import c.g.b.a.a.m;
import c.g.b.a.a.n;
import c.l.a.e;

/**
 * The splash screen: shows the splash, loads the splash interstitial (onAdFinished when its load
 * ends either way) and asks for the permissions (requestPermissions, the subclass's work).
 */
public class BaseSplashActivity extends AppCompatActivity {
    public m splashInterstitial;
    public e permissionSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_splash);
        splashInterstitial = new m(this);
        splashInterstitial.d(getString(R.string.shell_splash_full_id));
        splashInterstitial.c(new c_2() {
            @Override
            public void d(n error) {
                onAdFinished();
            }

            @Override
            public void g() {
                onAdFinished();
            }
        });
        splashInterstitial.b(new c.g.b.a.a.e.a_2().a());
        permissionSource = new e(this);
        requestPermissions();
    }

    public void requestPermissions() {
    }

    public void onAdFinished() {
    }
}
