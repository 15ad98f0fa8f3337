/*
 * Shows a coin leaderboard for a game. It builds a list with GameMostCoinsAdapter, then starts an
 * asynchronous load through dataManager, with a progress view shown until the load succeeds or
 * fails. The subscription is kept in a CompositeDisposable that is cleared when the view is
 * destroyed. The close button is forwarded to a host implementing IGameMostCoinsActions.
 */
package com.valleren.gifts_pirate.ui.game;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.additional.ScreenID;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Most coins game leaderboard
 */
public class GameMostCoinsFragment extends BaseGameFragment {

    public static GameMostCoinsFragment get(Game game) {
        GameMostCoinsFragment fragment = new GameMostCoinsFragment();
        fragment.setArguments(GameUtils.buildArgs(game));
        return fragment;
    }

    public GameMostCoinsFragment() {
        screenId = ScreenID.JS_GAME_MOST_COINS;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IGameMostCoinsActions) {
            actions = (IGameMostCoinsActions) context;
        }
    }

    private IGameMostCoinsActions actions;

    /**
     * Holds the load subscription; clear() in onDestroyView disposes it but leaves the container
     * usable when the view is created again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_game_most_coins;
    }

    private GameMostCoinsAdapter adapter;

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        setText(view, R.id.title, R.string.jsgame_coins_title);

        setClick(view, R.id.close, view1 -> {
            if (actions != null) {
                actions.onGameMostCoinsClickBackButton();
            }
        });

        // A fresh adapter is made on each view creation, and the data is reloaded every time the
        // view is rebuilt.
        adapter = new GameMostCoinsAdapter();

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Both the success and the error callbacks hide this progress view, so it cannot stay
        // shown after the load ends.
        showProgressView();
        Disposable disposable = dataManager.games().loadHighScoreCoins(
                items -> {
                    adapter.setData(items);
                    // Needed because setData changes the list without notifying the RecyclerView.
                    adapter.notifyDataSetChanged();
                    hideProgressView();
                },
                throwable -> {
                    hideProgressView();
                    showError(throwable);
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Clearing before the view is torn down stops a pending load from touching the adapter or
        // progress view afterwards.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    String jsScreenName() {
        return "MostCoins";
    }


    public interface IGameMostCoinsActions {

        void onGameMostCoinsClickBackButton();
    }
}
