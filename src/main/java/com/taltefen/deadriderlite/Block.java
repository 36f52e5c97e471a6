package com.taltefen.deadriderlite;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Level block: a position, polygon vertices, a texture name and background/physics flags.
 */
public class Block {
	/**
	 * Null until the setters are called; the getters then return null.
	 */
	private Float Xpos, Ypos;
	List<Vector2> vertexes = new ArrayList<Vector2>();
	String texture;
	Boolean background = false;
	Boolean physics = false;
	
	public Block(){
		
	}
	
	/**
	 * 
	 * @return XPos
	 */
	public Float getXpos(){
		return Xpos;
	}
	
	/**
	 * 
	 * @return Ypos
	 */
public Float getYpos(){
	return Ypos;
}

/**
 * 
 * @param newXpos
 */
public void setXpos(float newXpos){
	Xpos = newXpos;
}

/**
 * 
 * @param newYpos
 */
public void setYpos(float newYpos){
	Ypos = newYpos;
}

/**
 * 
 * @return vertexes
 */
public List<Vector2> getVertexes(){
	return vertexes;
}

/**
 * 
 * @param vertex
 */
public void addVertex(Vector2 vertex){
	vertexes.add(vertex);
}

/**
 * Also resets both flags; texture and position are kept.
 */
public void clearVertexes(){
	vertexes.clear();
	background = false;
	physics = false;
}

/**
 * The copy shares this block's vertex list, so edits to either show in both. Texture and flags are
 * not copied: texture is null, flags are false.
 */
public Block copy(){
	//Cria um novo bloco vazio
	Block block = new Block();
	//Atualiza os atributoa deste bloco com os valores do destino
	block.Xpos = Xpos;
	block.Ypos = Ypos;
	//Reusamos a mesma lista de vertices.
	block.vertexes = vertexes;
	//Retorna
	return block;
}

public String getTexture(){
	return this.texture;
}

public void setTexture(String newTexture){
	texture = newTexture;
}

public Boolean isBackground(){
	return background;
}

public Boolean isPhysics(){
	return physics;
}

public void setBackground(Boolean isBackground){
	background = isBackground;
}

public void setPhysics(Boolean isPhysics){
	physics = isPhysics;
}
}
