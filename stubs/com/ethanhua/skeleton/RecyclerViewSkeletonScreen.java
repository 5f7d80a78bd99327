// Stand-in for Skeleton's com.ethanhua.skeleton.RecyclerViewSkeletonScreen (com.ethanhua:skeleton,
// not served by a registry).
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * While shown, the list holds count placeholder rows of the given layout (pulsing when shimmer
 * is on) instead of its adapter; hide puts the adapter back.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final Builder builder;

    RecyclerViewSkeletonScreen(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        builder.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(builder.layout, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (builder.shimmer) {
                    Animation pulse = new AlphaAnimation(1f, 0.4f);
                    pulse.setDuration(builder.duration);
                    pulse.setRepeatMode(Animation.REVERSE);
                    pulse.setRepeatCount(Animation.INFINITE);
                    holder.itemView.startAnimation(pulse);
                }
            }

            @Override
            public int getItemCount() {
                return builder.count;
            }
        });
        if (builder.frozen) {
            builder.recyclerView.suppressLayout(true);
        }
    }

    @Override
    public void hide() {
        builder.recyclerView.suppressLayout(false);
        builder.recyclerView.setAdapter(builder.actualAdapter);
    }

    public static class Builder {
        final RecyclerView recyclerView;
        RecyclerView.Adapter<?> actualAdapter;
        boolean shimmer = true;
        int count = 10;
        boolean frozen = true;
        int duration = 1000;
        /**
         * This stub stores angle but never reads it. In Skeleton, angle tilts the shimmer
         * highlight that sweeps across each row; here the whole row pulses in alpha instead.
         */
        int angle = 20;
        int layout;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            actualAdapter = adapter;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder load(int skeletonLayoutResID) {
            layout = skeletonLayoutResID;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
